/*
 * Mutable settings for theme and starting screen, defaulting to the dark theme and the device
 * monitor.
 */
package com.daldetro.synomanager.entity

data class AppSettings(var theme: Theme = Theme.DARK, var initialScreen: Screen = Screen.DEVICE_MONITOR)
{
	enum class Theme
	{
		DARK, LIGHT
	}

	enum class Screen
	{
		DEVICE_MONITOR, DOWNLOAD_STATION, TORRENT_SEARCH
	}
}
