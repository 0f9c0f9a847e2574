/* Stand-in for the Scoreloop SDK: a request that was cancelled. */
package com.scoreloop.client.android.core.controller;

public class RequestCancelledException extends Exception {
}
