/*
 * Nullable list of quote categories; the default allows construction with no arguments.
 */
package main.sam.com.marathishayari.models

data class QuoteCategoryList(val categoryList: List<QuoteCategoryModel>? = null)
