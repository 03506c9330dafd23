/*
 * Carries one file's bytes with an optional name and a type string.
 */
package com.capgemini.edge.capgeminiengagement.api

class FileDataPart(var fileName: String?, var data: ByteArray, var type: String)
