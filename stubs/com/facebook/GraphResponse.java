// Stand-in for Facebook's Graph API response (no Facebook here): an empty answer.
package com.facebook;

public class GraphResponse {
}
