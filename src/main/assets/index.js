// { "framework": "Vue" }
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', { staticStyle: { flex: 1, justifyContent: 'center', alignItems: 'center' } }, [
      h('text', { staticStyle: { fontSize: '48px', color: '#333333' } }, ['Unique'])
    ])
  }
})
