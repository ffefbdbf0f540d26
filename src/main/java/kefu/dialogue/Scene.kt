package kefu.dialogue

import java.io.Serializable

/**
 * The scene part of the customer-service data (CustomerServiceBean.scene); the screens read none of its fields.
 */
class Scene : Serializable
