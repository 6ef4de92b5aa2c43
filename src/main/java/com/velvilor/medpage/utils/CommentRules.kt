package com.velvilor.medpage.utils

/** Rules on professions, countries and comments that the forms and the ads follow. */
object CommentRules {
    /** Professions whose members give a credential; the older generation's Profile2 holds the same list. */
    private val NOTICE_PROFESSIONS = (1..17).toSet() + setOf(19, 27, 35, 38, 41)

    private const val UNITED_STATES = 840

    /** The credential is required for these professions. */
    fun isNoticeType(professionId: Int): Boolean = professionId in NOTICE_PROFESSIONS

    /** True: the profession picks a specialty; false: an area of interest. */
    fun isAllowedCode(professionId: Int): Boolean = isNoticeType(professionId)

    /** Clinicians, whom the ad slots target as subscribers. */
    fun isSpecialType(professionId: Int): Boolean = isNoticeType(professionId)

    fun isUnitedStatesCode(countryId: Int): Boolean = countryId == UNITED_STATES

    fun isUsCountryCode(countryId: Int): Boolean = isUnitedStatesCode(countryId)

    /** A comment needs both its text and the nickname it is posted under. */
    fun isCommentValid(text: String?, nickname: String?): Boolean =
        !text.isNullOrBlank() && !nickname.isNullOrBlank()

    /** The channels every new account follows besides its specialty's: All News. */
    fun getMaxLengthList(): List<String> = listOf("180")
}
