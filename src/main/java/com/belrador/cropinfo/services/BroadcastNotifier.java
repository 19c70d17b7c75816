package com.belrador.cropinfo.services;

/**
 * Held by DownloadJsonData, which notifies its listener directly; nothing is called on it.
 */
public class BroadcastNotifier {
}
