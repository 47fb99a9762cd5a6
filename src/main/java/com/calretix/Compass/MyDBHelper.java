package com.calretix.Compass;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value settings kept in the CompassConfig table. A new database is seeded with agreePosition
 * = "N".
 */
public class MyDBHelper extends SQLiteOpenHelper {
	
	//global var
	public static String dbNm = "eonCompass.db";
	/**
	 * Raising this makes onUpgrade drop CompassConfig and recreate it with defaults, so all stored
	 * keys are lost.
	 */
	public static int dbVer = 1;
			
	//생성자
	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}
	
	//버전에 따라 테이블 생성
	@Override
	public void onCreate(SQLiteDatabase db) {	
		db.execSQL("CREATE TABLE CompassConfig(" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				" key TEXT," +
				" data TEXT " +
				" );");		
		
		//default 값들
		putKeyData(db,"agreePosition","N"); //위치정보 수집 동의 - 기본값 
		
	}

	//새버전이 깔렸을때
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// db 테이블 날리기
		db.execSQL("DROP TABLE IF EXISTS CompassConfig;");
			
		//새로 갱신 > 완성 > 실행
		this.onCreate(db);
	}

//----------
	//key,data 입력 - insert memo 방식/ replace into 하면 안됨! (자동증가 ID 셋팅과 업데이트 할 때 값이다름)
	public void putKeyData(SQLiteDatabase db, String key, String data){
			
		// Single quotes in keys and data become backticks, both here and when writing, so lookups
		// match stored keys. An absent key is inserted. Otherwise every row with that key is
		// updated.
		Cursor cs = db.rawQuery("SELECT data FROM CompassConfig " +
									"WHERE key=?", new String[]{key.replaceAll("'", "`")});
		if(cs.getCount() == 0){
			
			db.execSQL("insert into CompassConfig (" +
					"key ," +
					"data " +
					") values  " +
					" ( " +
					"'" + key.replaceAll("'", "`") + "' , '" + data.replaceAll("'", "`") + "' " +
					" );"
				);
		}
		else{
			
			db.execSQL("update CompassConfig set " +
					"data = '"+data.replaceAll("'", "`")+"' "+
				 " where " +
					"key ='"+key.replaceAll("'", "`")+"' "+
					"  "
				);
		}
		
		cs.close();
	}
	
//----------
	
	//key를 이용해서 data 받기
	public String getKeyData(SQLiteDatabase db, String key){
	
		Cursor cs = db.rawQuery("SELECT data FROM CompassConfig " +
									"WHERE key=?", new String[]{key.replaceAll("'", "`")});
		// Returns null for an absent key. If several rows share a key, the first row's data is
		// returned.
		if(cs.getCount() == 0){      //데이터가 없을때 널 리턴
			
			cs.close();
			return null;
		}
		else {
			cs.moveToNext();
			String myData = cs.getString(0);
			cs.close();
			return myData;
		}
		
	}

}
