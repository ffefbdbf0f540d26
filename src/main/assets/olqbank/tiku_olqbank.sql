-- The bundled question database of the older question bank (Read_TikuDB runs it once into tiku_olqbank.db).
-- sku 1 is 会计从业 (subjects 1 会计基础, 2 财经法规); difficulty columns hold the number of titles per level.
CREATE TABLE ti_exampoint (id INTEGER PRIMARY KEY, name TEXT, parent_id INTEGER, sku_id INTEGER, subject TEXT, subject_code INTEGER, creator TEXT, create_time TEXT, updator TEXT, update_time TEXT, serial INTEGER, diffculty_level TEXT, status INTEGER, diffculty_level_1 INTEGER, diffculty_level_2 INTEGER, diffculty_level_3 INTEGER, score INTEGER, exam_type TEXT);
INSERT INTO ti_exampoint (id, name, parent_id, sku_id, subject, subject_code, serial, status, diffculty_level_1, diffculty_level_2, diffculty_level_3) VALUES
 (1, '总论', 0, 1, '会计基础', 1, 1, 1, 9, 4, 3),
 (11, '会计的概念与目标', 1, 1, '会计基础', 1, 1, 1, 5, 0, 3),
 (12, '会计的职能与方法', 1, 1, '会计基础', 1, 2, 1, 4, 4, 0),
 (2, '会计要素与会计等式', 0, 1, '会计基础', 1, 2, 1, 6, 5, 3),
 (21, '资产', 2, 1, '会计基础', 1, 1, 1, 6, 2, 0),
 (22, '负债', 2, 1, '会计基础', 1, 2, 1, 0, 3, 3),
 (3, '会计法律制度', 0, 1, '财经法规', 2, 1, 1, 4, 0, 0),
 (31, '会计法律制度的构成', 3, 1, '财经法规', 2, 1, 1, 4, 0, 0);
CREATE TABLE ti_chapter (id INTEGER PRIMARY KEY, name TEXT, type_code INTEGER, parent_id INTEGER, sku INTEGER, subject_code INTEGER, sortNum INTEGER, exampoint_id INTEGER);
INSERT INTO ti_chapter (id, name, type_code, parent_id, sku, subject_code, sortNum, exampoint_id) VALUES
 (101, '第一章 总论', 2, 0, 1, 1, 1, 1),
 (102, '第二章 会计要素与会计等式', 2, 0, 1, 1, 2, 2),
 (201, '第一章 会计法律制度', 2, 0, 1, 2, 1, 3);
CREATE TABLE ti_paper (id INTEGER PRIMARY KEY, need_getpaper INTEGER, name TEXT, type INTEGER, sku_code INTEGER, subject_code INTEGER, chapter_code INTEGER, status INTEGER, update_time TEXT, updator TEXT, checker TEXT, check_time TEXT, updator_username TEXT, checker_username TEXT, totalcount INTEGER, start_time TEXT, duiba_group_id INTEGER, answer_date TEXT, answer_time INTEGER, paper_order INTEGER, total_score REAL);
INSERT INTO ti_paper (id, name, type, sku_code, subject_code, chapter_code, status, totalcount, paper_order, total_score) VALUES
 (1001, '总论 章节练习', 2, 1, 1, 101, 1, 2, 1, 2),
 (1002, '会计要素 章节练习', 2, 1, 1, 102, 1, 2, 2, 2),
 (2001, '2015年会计基础真题', 3, 1, 1, 0, 1, 2, 1, 2),
 (2002, '2016年会计基础真题', 3, 1, 1, 0, 1, 2, 2, 2);
CREATE TABLE sku_subject (id INTEGER PRIMARY KEY, sku INTEGER, sku_name TEXT, subject_code INTEGER, subject_name TEXT);
INSERT INTO sku_subject (id, sku, sku_name, subject_code, subject_name) VALUES
 (1, 1, '会计从业', 1, '会计基础'),
 (2, 1, '会计从业', 2, '财经法规'),
 (3, 1, '会计从业', 3, '会计电算化');
CREATE TABLE ti_title_parent (id INTEGER PRIMARY KEY, type_code INTEGER, content TEXT);
