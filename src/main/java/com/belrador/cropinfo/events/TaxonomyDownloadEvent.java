package com.belrador.cropinfo.events;

/**
 * This event is posted if Taxonomy had been downloaded
 */
public class TaxonomyDownloadEvent {
}
