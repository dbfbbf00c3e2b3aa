// Stand-in for the Kakao SDK v2 DefaultTemplate (com.kakao.sdk:v2-template, not served).
package com.kakao.sdk.template.model;

/**
 * A message template Kakao's share takes as it is.
 */
public interface DefaultTemplate {
}
