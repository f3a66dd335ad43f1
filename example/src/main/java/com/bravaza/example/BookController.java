/*
 * REST endpoints under /book that save, page through and fetch Book records. Saves and paged
 * searches go through the inherited ht member, while single lookups use the BookDao that Spring
 * passes to the constructor.
 */
package com.bravaza.example;

import com.bravaza.core.base.BaseController;
import com.bravaza.core.ht.pojo.QP;
import com.bravaza.core.interceptor.annotation.RepeatSubmit;
import com.bravaza.core.model.PageData;
import com.bravaza.core.model.PageQuery;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述：图书接口
 */
@RestController
@RequestMapping("/book")
public class BookController extends BaseController {
    private final BookDao bookDao;

    public BookController(BookDao bookDao) {
        this.bookDao = bookDao;
    }

    /**
     * 新增或修改（带id）
     */
    @RepeatSubmit
    @Transactional
    @PostMapping("/save")
    public Book save(Book book) {
        // @Transactional runs the save in one transaction, so a runtime exception rolls back any
        // partial write.
        return ht.doSave(book);
    }

    /**
     * 分页列表，可按书名模糊查询
     */
    @GetMapping("/list")
    public PageData<Book> list(PageQuery pageQuery, String name) {
        // The query names Book with alias b, so the like filter and the sort taken from pageQuery
        // must use b-prefixed paths.
        return ht.search(pageQuery, new QP("Book b").like("b.name", name).orderBy(pageQuery));
    }

    /**
     * 按id查询
     */
    @GetMapping("/{id}")
    public Book get(@PathVariable String id) {
        // A missing id yields null, not an error.
        return bookDao.findById(id).orElse(null);
    }
}
