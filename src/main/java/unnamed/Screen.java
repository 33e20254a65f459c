package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 屏幕接口
 * 定义屏幕必须实现的基本方法
 */
public interface Screen {
    
    /**
     * 检查当前屏幕是否已完成
     * 
     * @return boolean 如果屏幕已完成返回true，否则返回false
     */
    boolean isFinished();
    
    /**
     * 更新屏幕逻辑
     * 处理用户输入和游戏逻辑
     */
    void update();
    
    /**
     * 绘制屏幕
     * @param g Graphics对象
     */
    void render(Graphics g);
    
    /**
     * 检查是否应该暂停游戏逻辑
     * 
     * @return boolean 如果应该暂停游戏逻辑返回true，否则返回false
     */
    boolean isPaused();
}
