package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 屏幕接口
 * 定义屏幕必须实现的基本方法
 */
public interface Screen {
    
    /**
     * 检查对象是否仍然存活
     * 
     * @return boolean 存活返回true（继续更新），否则返回false（移出列表）
     */
    boolean isAlive();
    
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
     * 检查对象是否可见
     * 
     * @return boolean 可见返回true（绘制），否则返回false
     */
    boolean isVisible();
}
