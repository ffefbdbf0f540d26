package callback

import observer.ApiObserver

/** Receives an answer of the old question-bank service, as ApiObserver does. */
abstract class ApiCallback<T> : ApiObserver<T>()
