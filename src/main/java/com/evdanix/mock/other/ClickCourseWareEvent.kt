package com.evdanix.mock.other

import com.evdanix.mock.entity.ClassMockExamsBean

/**
 * A tap on a mock exam's courseware (PDF): the page that lists the exam opens or downloads it.
 * position is the row of the exam in the list that sent it.
 */
class ClickCourseWareEvent(val classMockExam: ClassMockExamsBean, val position: Int)
