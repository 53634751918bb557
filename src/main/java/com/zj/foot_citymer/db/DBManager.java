/*
 * Reads and writes the notice table defined by SqliteHelper. It inserts notices, lists them newest
 * first, checks whether any are unread, marks one or all as read and deletes by id. The read flag
 * uses 1 for unread and 0 for read. A handle is opened in the constructor; most methods fetch a
 * handle from the helper again before use, while isHasNoRead uses the one already stored in the
 * field.
 */
package com.zj.foot_citymer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zj.foot_citymer.model.PromotionNotice;

import java.util.ArrayList;
import java.util.List;

/** 
 * 操作数据库
 */
public class DBManager {
	private SqliteHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new SqliteHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 把要提醒的信息存储至数据库
	 * 
	 * @param notic
	 *            提醒信息，其中isNew为0代表是已经看了，1代表是没有看
	 */
	public void inserNoticToDB(PromotionNotice notic) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteHelper.NOTICTITLE, notic.getTitle());
		values.put(SqliteHelper.NOTICCONTENT, notic.getContent());
		values.put(SqliteHelper.NOTICTIME, notic.getTime());
		values.put(SqliteHelper.ISNEW, notic.getIsNew());
		// The id is not put, so SQLite assigns it because the column is an integer primary key.
		db.insert(SqliteHelper.TB_NOTIC, SqliteHelper.ID, values);
	}

	/**
	 * 查询所有提醒信息，按时间倒序
	 * 
	 * @return 返回信息
	 */
	public List<PromotionNotice> selNoticFromDB() {
		db = helper.getReadableDatabase();
		List<PromotionNotice> notics = new ArrayList<PromotionNotice>();
		// Sorting on the text time column is lexical, so newest-first order holds only when all
		// times share one fixed-width format.
		Cursor cursor = db.query(SqliteHelper.TB_NOTIC, null, null, null, null,
				null, SqliteHelper.NOTICTIME + " desc");
		while (cursor.moveToNext()) {
			PromotionNotice notic = new PromotionNotice(cursor.getInt(cursor
					.getColumnIndex(SqliteHelper.ID)),
					cursor.getString(cursor.getColumnIndex(SqliteHelper.NOTICTITLE)), 
					cursor.getString(cursor.getColumnIndex(SqliteHelper.NOTICCONTENT)),
					cursor.getString(cursor.getColumnIndex(SqliteHelper.NOTICTIME)),
					cursor.getInt(cursor.getColumnIndex(SqliteHelper.ISNEW)));
			notics.add(notic);
		}
		cursor.close();
		return notics;
	}

	public boolean isHasNoRead() {
		// count(*) always returns exactly one row holding the number of unread notices. With no
		// unread notices that number is 0, so the method returns false.
		Cursor cursor = db.query(SqliteHelper.TB_NOTIC, new String[] { "count(*)" }, SqliteHelper.ISNEW + "=?", new String[]{"1"}, null, null,
				SqliteHelper.NOTICTIME + " desc");
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0) {
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * 修改没有看的任务变为已经看了,其中有一条数据
	 * 
	 * @param id
	 *            输入记录的ID
	 */
	public void updateNoticToDB(int id) {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteHelper.ISNEW, 0);
		// The id is bound as a string argument. An id with no matching row updates nothing and
		// raises no error.
		db.update(SqliteHelper.TB_NOTIC, values, SqliteHelper.ID + "=?",
				new String[] { id + "" });
	}

	/**
	 * 把当前新发的所有提醒都修改成没有新的提醒了
	 */
	public void updateNoticToDB() {
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteHelper.ISNEW, 0);
		// Marks every unread notice as read in a single statement.
		db.update(SqliteHelper.TB_NOTIC, values, SqliteHelper.ISNEW + "=?",
				new String[] { "1" });
	}

	/**
	 * 提醒通知按取消时，可以删除数据
	 * 
	 * @param id
	 *            数据库的ID号
	 */
	public void delNoticFormDB(String id) {
		db = helper.getWritableDatabase();
		// At most one row is deleted, since id is the primary key. An unknown id deletes nothing.
		db.delete(SqliteHelper.TB_NOTIC, SqliteHelper.ID + "=?",
				new String[] { id });
	}
}
