package event;

import com.veldelor.goods.bean.BankBean;

/**
 * Posted after a bank card was deleted.
 */
public class BankDeleteEvent {
    private final BankBean bank;

    public BankDeleteEvent(BankBean bank) {
        this.bank = bank;
    }

    public BankBean getBank() {
        return bank;
    }
}
