/*
 * Turns a failed database read into an unchecked exception with a readable message.
 */
package com.calvora.firebase.database

import failure.DatabaseFailure

/**
 * When no screen is passed, the default message reads screen=null.
 */
class FirebaseDatabaseException(private val error: DatabaseFailure, private val dbPath: String, private val screen : String? = null,
                                override val message : String = "Tried to fetch data for screen=$screen, Failed to fetch data:: path=$dbPath, ${error.message()}, code=${error.code()}, details=${error.details()}")
    : RuntimeException(message) {

}
