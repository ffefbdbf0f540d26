/*
 * Maps one row of the ti_item_config table to an object for the xUtils database layer, each field
 * bound by @Column to the column of the same name. It is filled either through the no-argument
 * constructor and the setters or all at once by the six-argument constructor, and nothing here
 * checks the values.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name="ti_item_config")
public class ItemConfig {

	@Column(column = "id")
	@NoAutoIncrement
	private  int id;
	/**
	 * Unlike id, the ids and is_leaf are boxed Integers that can hold null, and unboxing a null
	 * one into an int throws NullPointerException.
	 */
	@Column(column = "sku_id")
	private  Integer sku_id;
	@Column(column = "parent_id")
	private  Integer parent_id;
	@Column(column = "item_name")
	private  String item_name;
	@Column(column = "item_code")
	private  String item_code;
	@Column(column = "is_leaf")
	private  Integer is_leaf;
	
	public ItemConfig() {
		super();
		// Boolean.FALSE unboxes to false, so this branch never runs; it only gives the constructor
		// a reference to AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public ItemConfig(int id,Integer sku_id, Integer parent_id, String item_name, String item_code, Integer is_leaf) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.id = id;
		this.sku_id = sku_id;
		this.parent_id = parent_id;
		this.item_name = item_name;
		this.item_code = item_code;
		this.is_leaf = is_leaf;
	}

	public  int getId() {
		return id;
	}

	public  void setId(int id) {
		this.id = id;
	}

	public  Integer getIs_leaf() {
		return is_leaf;
	}

	public  void setIs_leaf(Integer is_leaf) {
		this.is_leaf = is_leaf;
	}

	public  String getItem_code() {
		return item_code;
	}

	public  void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public  String getItem_name() {
		return item_name;
	}

	public  void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public  Integer getParent_id() {
		return parent_id;
	}

	public  void setParent_id(Integer parent_id) {
		this.parent_id = parent_id;
	}

	public  Integer getSku_id() {
		return sku_id;
	}

	public  void setSku_id(Integer sku_id) {
		this.sku_id = sku_id;
	}
	
}
