/*
 * Plain data holder for one channel: an ID string, a display name and an integer position. Its
 * constructors are package-private, so channels are built inside this package, for example by
 * ChannelList.addItem. createIterator returns a new NullIterator on every call.
 */
package com.jaltero.ui.pojo;

import java.io.Serializable;
import java.util.Iterator;

public class Channel extends ChannelComponent implements Serializable{

	private String categoryID;
	private String categoryName;
	int position;
	
	/**
	 * Three-argument form sets position explicitly; the two-argument form below leaves it at the
	 * int default of 0.
	 */
	Channel(String categoryID,String categoryName,int position){
		this.categoryID = categoryID;
		this.categoryName = categoryName;
		this.position = position;
	}
	Channel(String categoryID,String categoryName){
		this.categoryID = categoryID;
		this.categoryName = categoryName;
	}
	/**
	 * Returns categoryID; the accessor names differ from the field names they read and write.
	 */
	public String getChlID() {
		return categoryID;
	}

	public void setChlID(String categoryID) {
		this.categoryID = categoryID;
	}

	public String getChlname() {
		return categoryName;
	}

	public void setChlName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Only the ID appears in the text, so two channels with different names but the same ID print
	 * identically.
	 */
	public String toString(){
		return "categoryID"+categoryID;
	}

	@Override
	public Iterator createIterator() {
		return new NullIterator();
	}

	
	
}
