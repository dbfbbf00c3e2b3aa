// Stand-in for the Kakao SDK v2 template ItemContent (com.kakao.sdk:v2-template, not served):
// only the type, as the app passes none.
package com.kakao.sdk.template.model;

/**
 * Item list part of a feed template.
 */
public class ItemContent {
}
