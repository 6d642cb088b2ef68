/*
 * Declares an empty class with no fields or methods.
 */
package com.garmenia.http.fundation.download;

public class Temp_DownloadTools {
}
