/*
 * Base for fixed channel catalogues: subclasses fill the list through addItem in their
 * constructors, and readers get the entries back in insertion order.
 */
package com.jaltero.ui.pojo;

import java.util.ArrayList;

public abstract class ChannelList{
	ArrayList list = new ArrayList();

	/**
	 * Appends without checking for an existing ID, so duplicates are kept; the new Channel's
	 * position stays 0.
	 */
	public void addItem(String categoryID,String categoryName){
		Channel channel = new Channel(categoryID,categoryName);
		list.add(channel);
	}

	/**
	 * Hands back the live list itself, so changes made by a caller affect every later reader.
	 */
	public ArrayList<Channel> getList() {
		return list;
	}

	public int getCount() {
		return list.size();
	}
}
