/*
 * Abstract base for Serializable beans that convert to and from JSON, a database Cursor and
 * ContentValues; T is the bean type that parsing returns.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * VO基类，可序列化
 * 
 */
public abstract class BaseBean<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract T parseJSON(JSONObject json);

	public abstract JSONObject toJSON();

	public abstract T cursorToBean(Cursor cursor);

	public abstract ContentValues beanToValues();

}
