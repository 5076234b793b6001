/*
 * Carries one wallpaper's fields as strings, set through the constructor or setters;
 * DownLoadThread builds the file name from name and tags and reports the id once a file is saved.
 */
package com.mileno.christian_wallpaper_hd.pub;

public class ListInfo
{
	private String url;
	private String name;
	private String id;
	private String tags;
	private String downNum;
	public ListInfo()
	{
		
	}
	/**
	 * Sets only url and download count; name, id and tags stay null until their setters run.
	 */
	public ListInfo(String url,String downNum)
	{
		this.url = url;
		this.downNum = downNum;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getTags() {
		return tags;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}
	public String getDownNum() {
		return downNum;
	}
	
}
