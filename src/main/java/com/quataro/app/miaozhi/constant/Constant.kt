package com.quataro.app.miaozhi.constant

/**
 * Picture limits of the publish screens' grids (3 columns).
 */
object Constant {
    /** Pictures of a publish form. */
    const val MAX_PIC_NUM = 9
    /** Pictures of a "clap" post. */
    const val MAX_PIC_NUM_CLAP = 9
    /** Avatar photos of a singles-club profile. */
    const val MAX_SINGLE_AVATER_NUM = 3
    /** Life photos of a singles-club profile. */
    const val MAX_LIFE_AVATER_NUM = 9
}
