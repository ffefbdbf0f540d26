/*
 * Returns the first class mock exam record whose mockExamId matches. Returns null when nothing
 * matches or the record list itself is null.
 */
package mock

import com.evdanix.mock.entity.ClassMockExamRecordBean
import com.evdanix.mock.entity.OpenMockExamBean

/**
 * 模拟考试判断方法扩展
 */
fun OpenMockExamBean.findRecordById(mockExamId: Int): ClassMockExamRecordBean? {
    return this.classMockExamRecord?.firstOrNull { it.mockExamId == mockExamId }
}
