package com.calvedor.domain;

/**
 * 新闻列表Model
 */
public class NewsListModel
{
}
