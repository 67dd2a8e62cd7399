/*
 * Declares a module-internal exception that carries no message or cause.
 */
package com.talmevan.yoga.sharedpreferences.core

internal class CryptoException : Exception()
