/*
 * Abstract contract for response beans: parse from and write to JSON, and convert between a Cursor
 * row and ContentValues, with T as the parsed type.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 接口返回数据的VO基类，可序列化（与BaseBean相同的约定）
 */
public abstract class MyBaseBean<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract T parseJSON(JSONObject json);

	public abstract JSONObject toJSON();

	public abstract T cursorToBean(Cursor cursor);

	public abstract ContentValues beanToValues();

}
