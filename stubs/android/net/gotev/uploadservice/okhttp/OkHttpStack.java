/*
 * Stand-in for net.gotev:uploadservice-okhttp, which no registry here serves. It is the HTTP stack
 * the app gives UploadService, and it hands each connection to the uploadservice library's own
 * HttpURLConnection stack.
 */
package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.http.impl.HurlStack;

public class OkHttpStack extends HurlStack {
}
