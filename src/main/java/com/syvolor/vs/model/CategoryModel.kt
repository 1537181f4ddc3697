/*
 * Holds a category name and a file string; setKey ignores its input.
 */
package com.syvolor.vs.model

class CategoryModel {
	var categoryName: String = ""
	var file: String = ""
	
	@Suppress("UNUSED_PARAMETER")
	fun setKey(input: String) {
	
	}
}
