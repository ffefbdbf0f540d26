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
CREATE TABLE ti_title (id INTEGER PRIMARY KEY, paper_id INTEGER, parent_id INTEGER, type_code INTEGER, des TEXT, itemA TEXT, itemB TEXT, itemC TEXT, itemD TEXT, answer TEXT, score REAL, analysis TEXT, analyze_video_url TEXT, letv_uu_id TEXT, letv_vu_id TEXT);
INSERT INTO ti_title (id, paper_id, parent_id, type_code, des, itemA, itemB, itemC, itemD, answer, score, analysis) VALUES
 (10011, 1001, 0, 1, '会计的基本职能是（ ）。', '核算和监督', '预测和决策', '计划和控制', '分析和考核', 'A', 1, '会计的基本职能是会计核算和会计监督。'),
 (10012, 1001, 0, 3, '会计主体一定是法律主体。', NULL, NULL, NULL, NULL, 'B', 1, '法律主体一定是会计主体，会计主体不一定是法律主体。'),
 (10021, 1002, 0, 2, '下列属于资产要素的有（ ）。', '库存现金', '应收账款', '短期借款', '原材料', 'ABD', 1, '短期借款属于负债。'),
 (10022, 1002, 0, 6, '会计等式：资产 = 负债 + ____。', NULL, NULL, NULL, NULL, '', 1, '资产 = 负债 + 所有者权益。'),
 (20011, 2001, 0, 1, '下列各项中，不属于会计要素的是（ ）。', '资产', '收入', '利润', '账户', 'D', 1, '账户不是会计要素。'),
 (20012, 2001, 0, 8, '用银行存款 1000 元购入原材料，编制会计分录。', NULL, NULL, NULL, NULL, '', 1, '借：原材料 1000；贷：银行存款 1000。');
CREATE TABLE ti_title_item (id INTEGER PRIMARY KEY, title_id INTEGER, answer TEXT, loan_type TEXT, item_name TEXT, price REAL);
INSERT INTO ti_title_item (id, title_id, answer, loan_type, item_name, price) VALUES
 (1, 10022, '所有者权益', NULL, NULL, 0),
 (2, 20012, NULL, '借', '原材料', 1000),
 (3, 20012, NULL, '贷', '银行存款', 1000);
CREATE TABLE ti_title_exampoint (id INTEGER PRIMARY KEY, titile_id INTEGER, ep_id INTEGER, sort_number INTEGER);
INSERT INTO ti_title_exampoint (id, titile_id, ep_id, sort_number) VALUES
 (1, 10011, 12, 1),
 (2, 10012, 11, 1),
 (3, 10021, 21, 1),
 (4, 10022, 21, 2),
 (5, 20011, 21, 3);
