/*
 * Serializable option that may nest another Dialogue, so options and dialogues form a tree.
 */
package kefu.dialogue

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Serializable

data class Options (
    val id: Int,
    val fatherOptionsId: Int,
    val optionsType: Int,
    val sortNum: Int,
    val optionsValue: String,
    val dialogue: Dialogue?,
    var isClicked: Boolean = false
): Serializable {
    /**
     * Subclassing TypeToken keeps the OptionsValue type available to Gson at runtime.
     */
    class OptionsValueToken : TypeToken<OptionsValue>()
    /**
     * Parsed anew from the optionsValue JSON on every access; nothing is cached.
     */
    val option: OptionsValue get() {
        val gson = GsonBuilder().create()
        return gson.fromJson(optionsValue, OptionsValueToken().type)
    }
}
