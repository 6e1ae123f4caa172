/*
 * Adds nothing; subclasses get the portrait lock from BasePortraitActivity.
 */
package app.base.activity

abstract class PortraitActivity : BasePortraitActivity()
