/*
 * Pairs a file's raw bytes with its name, both mutable.
 */
package com.capgemini.edge.capgeminiengagement.api

class IdeaFile(var byteArray: ByteArray, var name: String)
