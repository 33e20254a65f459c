/*
 * Holds the fixed texts for the paid-feature prompts and builds the SMS billing instruction once,
 * when the class is first initialized. The prompt arrays splice the per-message price into their
 * lines through StringBuffer. The static block calls readCode, which reads three ints from the
 * bundled resource /w.w and joins them into a channel segment. The prefix and the PM suffix then
 * wrap that segment into code, which is copied to fullCode; if the resource is missing or
 * unreadable, fileId and code become NOFILE and fullCode stays empty.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameConfig {
    // 计费代码配置
    public static String channelCode = "10660000"; // 短信发送号码
    public static String fullCode = ""; // 完整计费代码
    /**
     * Declared above every text array because static fields initialize in textual order; placed
     * after them, the spliced prices would read 0. With 2, chargeText shows a total of 3 * 2 = 6.
     */
    private static int price = 2; // 单条消息价格（元）  

	// 提示信息
	public static final String[] promptText = new String[] {
		"亲爱的玩家，谢谢", "支持正版手机游戏，", 
		"您只需连续发送3", 
		new StringBuffer().append("条短信(").append(price).append("元/条)").toString(), 
		"就能使用VIP角色，", 
		"体验超爽双倍积分，", "是否发送？"
	};
		
	// 收费说明
	public static final String[] chargeText = new String[] {
		"该游戏一次性激活", "收费，激活支付信", 
		new StringBuffer().append("息费").append(3 * GameConfig.price).append("元，连续发送").toString(),
		new StringBuffer().append("3条短信，").append(GameConfig.price).append("元/条").toString(),		
		"(不含通信息)客服", "020-00000000",
		"有问题请查看下页", "的帮助信息。"
		};
	
	// 发送说明
	public static final String[] sendText = new String[] {
		"第一条信息发送成", "功后，不要退出游", "戏画面，等待几秒",
		"钟游戏程序会自动", "跳出应用程序让您", "再次访问，3次成",
		"功确定后就可以轻", "松进入游戏。" 
		};
	
	// 秘籍开启提示
	public static final String[] confirmText = new String[] {
		"开启游戏秘籍需",
		"要发送1条短",
		new StringBuffer().append("信(").append(GameConfig.price).append("元/条)").append("，一")
			.toString(), 
		"次开启永久使用。",
		"秘籍在手，过五",
		"关斩六将，游戏",
		"更精彩！"
		};
	
	// 说明信息
	public static String[] guideText = new String[] {
		"T《游戏攻略》",
		"点击”更多“按钮，",
		"开启游戏精彩功能。",
		"黑色的吻是恶作剧",
		"之吻，无法消去，",
		"只能丢弃在最右边",
		"黑色的栏，其余颜",
		"色的吻三个排成相",
		"邻即可消去。"
		};
	
	// 复活信息
	public static final String[] reviveText = new String[] { 
		"原地复活您只需",
		"发送1条短信",
		new StringBuffer().append("(").append(GameConfig.price).append("元/条)").append("就能")
			.toString(), 
		"原地复活，保留", 
		"当前积分和游戏",
		"进度，复活后赠",
		"送3条生命。"
		};
		
	// 回旋镖补充提示信息
	public static String[] boomerangText = new String[] {
		"您的回旋镖已经",
		"用完，发送1条",
		new StringBuffer().append("短信(").append(GameConfig.price).append("元/条)").append("可以")
			.toString(),
		"获得20枚回旋镖，",
		"按7键释放回旋",
		"镖。"
		};
	
	//VIP大礼包信息
	public static final String[] vipText = new String[] {
		"亲爱的玩家，谢谢",
		"您支持正版游戏。",
		"开启游戏所有关卡",
		"您需要发送1条",
		new StringBuffer().append("短信(").append(GameConfig.price).append("元/条)。").toString(),
		"一次开启后永久免",
		"费使用哦。" 
	};
	
	//能量信息
	public static final String[] energyText = new String[] {
		"能量已经用完，暂",
		"时不能释放必杀。",
		"您可以发送1条",
		new StringBuffer().append("短信(").append(GameConfig.price).append("元/条)").append("加满")
			.toString(),
		"玩家的能量，能量",
		"加满后按0键释放",
		"必杀。"
	};

	// 计费指令前缀
	private static String baseCode = "J 236";
	/**
	 * These null initializers run before the static block, so the fileId that readCode assigns
	 * during that block is not overwritten afterwards.
	 */
	private static String fileId = null; 
	private static String code = null;    

	static {
		// 从资源文件读取计费配置
		String cfgStr = readCode();
		if (cfgStr != null) {
			// With the ints 5, 7 and 9 in the resource, code becomes J 236G5W7PS9PM.
			code = new StringBuffer().append(baseCode).append(cfgStr).append("PM").toString();
			fullCode = code;
		} else {
			// Reached when the resource is absent or a read fails; fullCode keeps its empty
			// initial value.
			fileId = "NOFILE";
			code = "NOFILE";
		}
	}

	// 从资源文件读取配置
	private static String readCode() {
		String channelInfo = null;
		InputStream is = "".getClass().getResourceAsStream("/w.w");
		DataInputStream dis = new DataInputStream(is);
		
		if (is != null) {
			try {
				// readInt takes four big-endian bytes each time, so the resource must hold at
				// least twelve bytes; a shorter one throws, leaving channelInfo null even though
				// fileId may already be set.
				fileId = String.valueOf(dis.readInt());
				int serviceId = dis.readInt();
				int spId = dis.readInt();
				channelInfo = new StringBuffer().append("G").append(fileId).append("W").append(serviceId).append("PS").append(spId).toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				dis = null;
				is = null;
			}
		}
		return channelInfo;
	}
}
