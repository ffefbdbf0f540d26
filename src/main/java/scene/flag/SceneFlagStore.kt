/*
 * Keeps flags in memory that record that a scene has been marked for a given sku and code. Flags
 * can be set and read but are never cleared, so they last as long as the object.
 */
package scene.flag

object SceneFlagStore {

    /** 场景标记 **/
    private var sceneFlags: MutableMap<String, Boolean> = LinkedHashMap()

    /**
     * 标记场景
     */
    fun markScene(skuId:Long, code:Int, scene: String) {
        // The key is a plain concatenation: skuId 12, code 3 and scene "a" give "123a".
        val key = skuId.toString() + code.toString() + scene
        sceneFlags[key] = true
    }

    /**
     * 获取场景标记
     */
    fun isSceneMarked(skuId:Long, code:Int, scene: String): Boolean {
        val key = skuId.toString() + code.toString() + scene
        // A key that was never marked reads as false.
        return sceneFlags[key] ?: false
    }
}
