package com.calretix.Compass;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Notice of what the app uses. Agreeing stores agreePermissions = "Y" and opens Main; declining
 * stores nothing. With the extra ParamID = "C" (Main's About) it is the notice only, and its one
 * button closes it.
 */
public class Alert0 extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert0);

        Button buttonAgree = (Button) findViewById(R.id.buttonAgree);
        Button buttonDecline = (Button) findViewById(R.id.buttonDecline);
        buttonDecline.setOnClickListener(v -> finish());

        if ("C".equals(getIntent().getStringExtra("ParamID"))) {
            buttonDecline.setVisibility(View.GONE);
            buttonAgree.setText(R.string.ok);
            buttonAgree.setOnClickListener(v -> finish());
        } else {
            buttonAgree.setOnClickListener(v -> act_buttonAgree());
        }
    }

    private void act_buttonAgree() {
        MyDBHelper dbHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        dbHelper.putKeyData(db, "agreePermissions", "Y");
        db.close();

        Intent intent = new Intent(this, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
