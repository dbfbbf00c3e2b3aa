// Stand-in for the Kakao SDK v2 template Social (com.kakao.sdk:v2-template, not served): only
// the type, as the app passes none.
package com.kakao.sdk.template.model;

/**
 * Like, comment and share counts of a feed template.
 */
public class Social {
}
