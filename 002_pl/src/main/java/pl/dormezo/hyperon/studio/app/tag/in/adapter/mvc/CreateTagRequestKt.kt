/*
 * Length limits used by the create-tag request's @Size checks.
 */
@file:JvmName("CreateTagRequestKt")

package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

const val TAG_NAME_MAX_SIZE = 200
const val TAG_DESCRIPTION_MAX_SIZE = 255
