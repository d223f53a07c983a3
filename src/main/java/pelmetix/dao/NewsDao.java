package pelmetix.dao;

import java.util.List;

import pelmetix.webmodel.News;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 消息数据访问接口
 */
public interface NewsDao extends JpaRepository<News, Long> {
    /**
     * 查询用户消息
     *
     * @param type 消息目标人类型
     * @param sid  消息目标人id
     * @return 消息列表
     */
    List<News> findByTypeAndSid(int type, long sid);

    /**
     * 按照id降序查询
     */
    List<News> findByTypeAndSidOrderByIdDesc(int type, long sid);

}
