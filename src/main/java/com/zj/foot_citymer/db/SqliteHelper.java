/*
 * Opens the "shoppingCar" SQLite database at version 2 and defines the notice table schema.
 * onCreate builds the table when the database is new. onUpgrade drops it and builds it again, so
 * stored notices are lost whenever the version rises. The cart table and column names are only
 * declared as constants here; no statement in this class creates those tables.
 */
package com.zj.foot_citymer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 
 * 创建数据库
 */
public class SqliteHelper extends SQLiteOpenHelper {
	// 数据库的名称
	private static final String DBNAME = "shoppingCar";
	// 数据库的版本
	private static final int VERSION = 2;
	// 代理商的ID
	public static final String SHOPID = "shopid";
	// 代理商的名称
	public static final String SHOPNAME = "shopName";
	// 商品的ID
	public static final String PRODUCTID = "productid";
	// 商品的名称
	public static final String PRODUCTNAME = "productname";
	// 商品的价格
	public static final String PRODUCTPRICE = "productprice";
	// 商品的数量
	public static final String PRODUCTNUM = "productnum";
	// 商品的最小制单数量
	public static final String PRODUCTMAKEREDNUM = "productmakenum";
	// 商品的单位
	public static final String PRODUCTUTIL = "productutil";
	// 商品的是否选中
	public static final String PRODUCTCHECK = "productcheck";
	// 商品的图片路径如果大于1张图片，默认读取第一张
	public static final String PRODUCTIMG = "productimg";
	// 商品的总价格
	public static final String SHOPPRICE = "shopprice";
	
	// 数据库中的表名,购物车的代理商的信息
	public static final String TB_MERNAME = "shopping_car_mer";
	// 购物车中商品的信息
	public static final String TB_PRONAME = "shopping_car_pro";
	
	// 数据库中的表名--提醒信息表
	public static final String TB_NOTIC = "Notic";
	// 提醒的ID
	public static final String ID = "id";
	// 提醒的标题
	public static final String NOTICTITLE = "notic_title";
	// 提醒的内容
	public static final String NOTICCONTENT = "notic_context";
	// 提醒的时间
	public static final String NOTICTIME = "notic_time";
	// 是否是新的
	public static final String ISNEW = "is_new";

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public SqliteHelper(Context context) {
		this(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		creatTable(db);
	}

	/**
	 * 创建相应的表,
	 * 
	 * @param db
	 */
	private void creatTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate and onUpgrade share this method safely. The integer primary
		// key acts as the row id, so inserts that omit an id get one automatically.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NOTIC + "(" + ID
				+ " integer primary key," + NOTICTITLE + " varchar,"
				+ NOTICCONTENT + " varchar," + NOTICTIME + " varchar," + ISNEW
				+ " integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first makes sure the current schema replaces the old one, at the cost of every
		// stored notice.
		db.execSQL(" DROP TABLE IF EXISTS " + TB_NOTIC);
		creatTable(db);
	}
}
