package app.text

/** True for a string with content: null, "" and the literal "null" count as invalid. */
fun String?.isValid(): Boolean = this != null && this.isNotEmpty() && this != "null"
