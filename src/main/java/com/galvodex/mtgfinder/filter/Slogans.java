/*
 * Keeps eleven Chinese slogan strings and one shared, public Random. Both are static, so any
 * caller can read them or swap them out.
 */
package com.galvodex.mtgfinder.filter;

import java.util.Random;

public class Slogans {

    /**
     * The seed is the clock time when the class loads, so the random sequence changes from one run
     * to the next.
     */
    public static Random random = new Random(System.currentTimeMillis());

    /**
     * The trailing comma before the closing brace is legal in Java and adds no empty entry.
     */
    public static String[] slogans = new String[]
            {
                    "我不需要什么完美计划，我的敌人已有了个不完美的。况且我还有 万智牌助手 ",
                    "信念有多坚定，其刀锋就有多锐利。策略需更复杂，其参谋就需更强大~万智牌助手",
                    "万智牌助手。最优秀的仆从不需我动口，就知道我要什么。",
                    "谁会想一个个点火？带上 万智牌助手 尽情的燃烧吧！",
                    "大自然不需装饰品。但是仍需一个好帮手~ 万智牌助手 ",
                    "龙不会假装慈悲，也从不戴上文明的虚伪面具～只有饥渴，火热，与需要。万智牌助手 可以提供你的需要",
                    "查阅资料尽在 万智牌助手。若能熟知地势与废墟，对抗入侵者时就会成为无上利器。",
                    "生与死均可逆向而行。万智牌助手 帮你实现",
                    "万智牌助手 见证对决。我曾见过时空夷平、众生化为尘土的景象。就连我这样黑暗的心，也无法因此喜悦。",
                    "乙金有限，创意无限。 万智牌助手",
                    "既然知道谁会赢，又为何要挑战世界？既然要挑战，那就用 万智牌助手。",};

}
