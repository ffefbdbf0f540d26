package forgetpwd

/** Posted when the password was reset: the forgot-password screens close. */
class RetrieveSucussEvent
