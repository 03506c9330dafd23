/*
 * Declares a sealed base whose subclasses each pass a string x.
 */
package com.capgemini.edge.capgeminiengagement.api

sealed class Foo(val x: String)
