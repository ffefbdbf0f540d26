package app.config

/** A user's avatar address: a relative path is on the picture host. */
fun avatarUrl(path: String?): String =
    if (path.isNullOrEmpty() || path.startsWith("http")) path ?: "" else getBaseUrl() + path.trimStart('/')
