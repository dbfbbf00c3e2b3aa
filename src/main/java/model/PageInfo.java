/*
 * Serializable paging state; the server's page strings start at "1" and the next page to request
 * at 1.
 */
package model;

import java.io.Serializable;

/**
 * Paging state of a list: the server's page info and the next page to ask for.
 */
public class PageInfo implements Serializable {
    public String nowPage = "1";
    public String totalPage = "1";
    public int page = 1;
    public int currentPage;
    public boolean loading;
}
