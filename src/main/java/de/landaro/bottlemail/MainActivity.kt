/*
 * An empty Activity subclass that overrides no lifecycle methods.
 */
package de.landaro.bottlemail

class MainActivity : android.app.Activity()
