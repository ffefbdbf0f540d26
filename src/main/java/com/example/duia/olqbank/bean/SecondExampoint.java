/*
 * Maps one row of the second_exampoint table to an object for the xUtils database layer. A row
 * links a second-level exam point to its first-level parent, a user, a sku, a subject name and
 * code, a difficulty and a diamond count. It is filled by setters after the no-argument
 * constructor or by a nine-argument constructor. A toString prints every field.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "second_exampoint")
public class SecondExampoint {
	@Column(column = "id")
	private int id;// id
	@Column(column = "exampoint_id")
	private int exampoint_id;// 二级考点id
	@Column(column = "exampoint_parentid")
	private int exampoint_parentid;// 一级考点id
	@Column(column = "exampoint_name")
	private String exampoint_name;// 二级考点名称
	/**
	 * userid ties the row to one user, so the same exam point can appear once per user.
	 */
	@Column(column = "userid")
	private int userid;// 用户id
	@Column(column = "sku_id")
	private int sku_id;
	/**
	 * subject holds the name as text and subject_code holds the number, and nothing here keeps the
	 * two consistent.
	 */
	@Column(column = "subject")
	private String subject;// 科目名称
	@Column(column = "subject_code")
	private int subject_code;// 科目code
	@Column(column = "diffculty_level")
	private int diffculty_level;// 二级考点对应的难度
	/**
	 * A plain int with no range check; it starts at 0.
	 */
	@Column(column = "diamond_number")
	private int diamond_number;
	

	public SecondExampoint() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Takes every column except id, in the order exampoint_id, exampoint_parentid, exampoint_name,
	 * userid, sku_id, subject, subject_code, diffculty_level, diamond_number. Seven of these are
	 * ints, so swapped arguments still compile.
	 */
	public SecondExampoint(int exampoint_id, int exampoint_parentid,
			String exampoint_name, int userid, int sku_id, String subject,
			int subject_code, int diffculty_level, int diamond_number) {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.exampoint_id = exampoint_id;
		this.exampoint_parentid = exampoint_parentid;
		this.exampoint_name = exampoint_name;
		this.userid = userid;
		this.sku_id = sku_id;
		this.subject = subject;
		this.subject_code = subject_code;
		this.diffculty_level = diffculty_level;
		this.diamond_number = diamond_number;
	}

	



	@Override
	public String toString() {
		// Quotes the two text fields and prints the rest bare. For example, id 0, exampoint_id 12,
		// parent 3 and name "x" begin SecondExampoint{id=0, exampoint_id=12, exampoint_parentid=3,
		// exampoint_name='x', and a null subject prints as subject='null'.
		return "SecondExampoint{id=" + id + ", exampoint_id=" + exampoint_id
				+ ", exampoint_parentid=" + exampoint_parentid
				+ ", exampoint_name='" + exampoint_name + "', userid=" + userid
				+ ", sku_id=" + sku_id + ", subject='" + subject
				+ "', subject_code=" + subject_code + ", diffculty_level="
				+ diffculty_level + ", diamond_number=" + diamond_number + "}";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getExampoint_id() {
		return exampoint_id;
	}

	public void setExampoint_id(int exampoint_id) {
		this.exampoint_id = exampoint_id;
	}

	public int getExampoint_parentid() {
		return exampoint_parentid;
	}

	public void setExampoint_parentid(int exampoint_parentid) {
		this.exampoint_parentid = exampoint_parentid;
	}

	public String getExampoint_name() {
		return exampoint_name;
	}

	public void setExampoint_name(String exampoint_name) {
		this.exampoint_name = exampoint_name;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getSku_id() {
		return sku_id;
	}

	public void setSku_id(int sku_id) {
		this.sku_id = sku_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getSubject_code() {
		return subject_code;
	}

	public void setSubject_code(int subject_code) {
		this.subject_code = subject_code;
	}

	public int getDiffculty_level() {
		return diffculty_level;
	}

	public void setDiffculty_level(int diffculty_level) {
		this.diffculty_level = diffculty_level;
	}

	public int getDiamond_number() {
		return diamond_number;
	}

	public void setDiamond_number(int diamond_number) {
		this.diamond_number = diamond_number;
	}
}
