/*
 * Maps one row of the ti_paper table to an object for the xUtils database layer, with one @Column
 * field per column and a getter and setter for each. It is built either empty and filled by
 * setters or through a twenty-argument constructor that covers every column but need_getpaper. It
 * implements Serializable, and every field is a primitive, a String or an Integer, so a whole
 * Paper can go through Java serialization.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.Serializable;

@Table(name = "ti_paper")
public class Paper implements Serializable {

	/**
	 * This is the only column the twenty-argument constructor does not set, so a Paper built that
	 * way reads 0 here until setNeed_getpaper is called.
	 */
	@Column(column = "need_getpaper")
	private int need_getpaper;
	@Column(column = "id")
	@NoAutoIncrement
	private int id;// 试卷id
	/**
	 * Starts as an empty string, so a Paper from the no-argument constructor never returns null
	 * here. The full constructor, however, stores whatever name it is given, including null.
	 */
	@Column(column = "name")
	private String name="";// 试卷名称
	@Column(column = "type")
	private int type;// 试卷类型
	@Column(column = "sku_code")
	private int sku_code;
	@Column(column = "subject_code")
	private int subject_code;
	@Column(column = "chapter_code")
	private int chapter_code;// 章节id
	@Column(column = "status")
	private int status;// 状态
	/**
	 * The update, check, start and answer times are kept as text, and nothing in this class parses
	 * them.
	 */
	@Column(column = "update_time")
	private String update_time;// 更新时间
	@Column(column = "updator")
	private int updator;
	@Column(column = "checker")
	private int checker;// 审核人
	@Column(column = "check_time")
	private String check_time;// 审核时间
	@Column(column = "updator_username")
	private String updator_username;// 更新者
	@Column(column = "checker_username")
	private String checker_username;// 审核者
	/**
	 * totalcount is the only boxed field, so it alone can be null, and unboxing it into an int
	 * then throws NullPointerException.
	 */
	@Column(column = "totalcount")
	private Integer totalcount;
	@Column(column = "start_time")
	private String start_time;
	@Column(column = "duiba_group_id")
	private int duiba_group_id;
	/**
	 * answer_date is stored as an int, while answer_time next to it is a String.
	 */
	@Column(column = "answer_date")
	private int answer_date;
	@Column(column = "answer_time")
	private String answer_time;
	@Column(column = "paper_order")
	private int paper_order;
	@Column(column = "total_score")
	private int total_score;

	public Paper() {
		super();
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Arguments follow the column order from id through total_score. Passing two ints in swapped
	 * places still compiles, so the order must be matched by position.
	 */
	public Paper(int id, String name, int type,
			int sku_code, int subject_code, int chapter_code, int status,
			String update_time, int updator, int checker, String check_time,
			String updator_username, String checker_username, Integer totalcount,
			String start_time, int duiba_group_id, int answer_date,
			String answer_time, int paper_order, int total_score) {
		
		super();
		// Boolean.FALSE unboxes to false, so this branch never runs; it only gives the constructor
		// a reference to AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.id = id;
		this.name = name;
		this.type = type;
		this.sku_code = sku_code;
		this.subject_code = subject_code;
		this.chapter_code =chapter_code;
		this.status = status;
		this.update_time = update_time;
		this.updator = updator;
		this.checker = checker;
		this.check_time = check_time;
		this.updator_username = updator_username;
		this.checker_username = checker_username;
		this.totalcount = totalcount;
		this.start_time = start_time;
		this.duiba_group_id = duiba_group_id;
		this.answer_date = answer_date;
		this.answer_time = answer_time;
		this.paper_order = paper_order;
		this.total_score = total_score;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSku_code() {
		return sku_code;
	}

	public void setSku_code(int sku_code) {
		this.sku_code = sku_code;
	}

	public int getSubject_code() {
		return subject_code;
	}

	public void setSubject_code(int subject_code) {
		this.subject_code = subject_code;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public int getUpdator() {
		return updator;
	}

	public void setUpdator(int updator) {
		this.updator = updator;
	}

	public int getChecker() {
		return checker;
	}

	public void setChecker(int checker) {
		this.checker = checker;
	}

	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}

	public String getUpdator_username() {
		return updator_username;
	}

	public void setUpdator_username(String updator_username) {
		this.updator_username = updator_username;
	}

	public String getChecker_username() {
		return checker_username;
	}

	public void setChecker_username(String checker_username) {
		this.checker_username = checker_username;
	}

	public Integer getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(Integer totalcount) {
		this.totalcount = totalcount;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getDuiba_group_id() {
		return duiba_group_id;
	}

	public void setDuiba_group_id(int duiba_group_id) {
		this.duiba_group_id = duiba_group_id;
	}

	public int getAnswer_date() {
		return answer_date;
	}

	public void setAnswer_date(int answer_date) {
		this.answer_date = answer_date;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}

	public int getPaper_order() {
		return paper_order;
	}

	public void setPaper_order(int paper_order) {
		this.paper_order = paper_order;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public int getChapter_code() {
		return chapter_code;
	}

	public void setChapter_code(int chapter_code) {
		this.chapter_code = chapter_code;
	}

	public int getNeed_getpaper() {
		return need_getpaper;
	}

	public void setNeed_getpaper(int need_getpaper) {
		this.need_getpaper = need_getpaper;
	}
}
